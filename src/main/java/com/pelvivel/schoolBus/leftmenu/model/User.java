/*
 * Empty type that can be serialized; it declares no fields or methods.
 */
package com.pelvivel.schoolBus.leftmenu.model;

import java.io.Serializable;

public class User implements Serializable {

}
