// H5 页面共用: 后台地址, 请求, JS 桥和提示.
// 后台地址, 与 config/ApiUrls.java 的默认值相同
var SERVER_URL = 'http://127.0.0.1:8090';

function $(id) {
    return document.getElementById(id);
}

// POST 一个 JSON 请求; 回复 {"code":200,"msg":..,"data":..}: code 200 交给 onOk(data, msg),
// 其他 code 或网络错误交给 onFail(msg), 没有 onFail 就用 toast 提示.
function post(path, body, onOk, onFail) {
    var fail = onFail || toast;
    var xhr = new XMLHttpRequest();
    xhr.open('POST', SERVER_URL + path, true);
    xhr.setRequestHeader('Content-Type', 'application/json');
    xhr.onload = function () {
        var reply;
        try {
            reply = JSON.parse(xhr.responseText);
        } catch (e) {
            fail('服务器返回无法读取(' + xhr.status + ')');
            return;
        }
        if (reply.code == 200) {
            onOk(reply.data, reply.msg);
        } else {
            fail(reply.msg || '请求失败');
        }
    };
    xhr.onerror = function () {
        fail('无法连接服务器');
    };
    xhr.send(JSON.stringify(body || {}));
}

// 桥就绪后调用 fn(bridge); 桥由 App 在页面加载完成时注入
function bridgeReady(fn) {
    if (window.WebViewJavascriptBridge) {
        fn(WebViewJavascriptBridge);
    } else {
        document.addEventListener('WebViewJavascriptBridgeReady', function () {
            fn(WebViewJavascriptBridge);
        });
    }
}

function toast(msg) {
    bridgeReady(function (bridge) {
        bridge.callHandler('showToast', {msg: msg});
    });
}

function closeWindow(data) {
    bridgeReady(function (bridge) {
        bridge.callHandler('closeWindow', data || {});
    });
}
