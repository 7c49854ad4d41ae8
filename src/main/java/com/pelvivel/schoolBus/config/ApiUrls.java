/*
 * Builds every backend endpoint as a constant string from one server base address. Pointing the
 * app at another server only needs the schoolbus.server system property set before this class is
 * first loaded.
 */
package com.pelvivel.schoolBus.config;

/**
 * 后台接口地址. 所有地址都建在一个服务器地址上, 由系统属性 schoolbus.server 给出, 默认本机.
 */
public class ApiUrls {
    /**
     * Read once at class initialization. The default has no trailing slash, so each path below
     * adds its own leading slash.
     */
    public static final String SERVER_URL = System.getProperty("schoolbus.server", "http://127.0.0.1:8090");
    /**
     * Each endpoint is API plus a relative path, e.g. "adv/list" gives SERVER_URL +
     * "/api/adv/list". IMAGE_BASE_URL uses "/files/" instead, since it addresses uploaded files
     * rather than calls.
     */
    private static final String API = SERVER_URL + "/api/";

    /** 上传文件的访问地址, 上传接口返回的 imgUri 接在它后面 */
    public static final String IMAGE_BASE_URL = SERVER_URL + "/files/";
    /** 轨迹服务 id */
    public static final long TRACE_SERVICE_ID = 200001L;

    public static final String ADV_LIST_URL = API + "adv/list";
    public static final String NAVIGATION_LIST_URL = API + "navigation/list";
    public static final String CONTENT_DETAIL_URL = API + "content/detail";
    public static final String COMPANY_LIST_URL = API + "company/list";
    public static final String BUS_LIST_URL = API + "bus/list";
    public static final String LINE_LIST_BY_CAR_NO_URL = API + "line/listByCarNo";
    public static final String DICT_LIST_BY_TYPE_NAME_URL = API + "dict/listByTypeName";
    public static final String BUS_LAST_LATITUDE_LIST_URL = API + "bus/lastLatitudeList";
    public static final String UPLOAD_IMAGE_BACKUP_URL = API + "upload/image";
    public static final String COMPLAIN_SUBMIT_URL = API + "complain/submit";
    public static final String UNSAFE_INFO_SUBMIT_URL = API + "unsafe/submit";
    public static final String UNSAFE_INFO_DEAL_URL = API + "unsafe/deal";
    public static final String SUPERVISE_INFO_SUBMIT_URL = API + "supervise/submit";
    public static final String MAINTAIN_INFO_SUBMIT_URL = API + "maintain/submit";
    public static final String TROUBLE_REPAIR_SUBMIT_URL = API + "trouble/submit";
    public static final String BUS_INFO_SUBMIT_URL = API + "bus/infoSubmit";
    public static final String TRAIN_SUBMIT_URL = API + "train/submit";
    public static final String TRAIN_DETAIL_URL = API + "train/detail";
    public static final String TRIP_POINT_LIST_URL = API + "trip/points";
}
