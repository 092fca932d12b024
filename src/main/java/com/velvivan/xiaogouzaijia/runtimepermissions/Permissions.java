package com.velvivan.xiaogouzaijia.runtimepermissions;

/**
 * Helper enum with values, describing the permission state.
 */
enum Permissions {
    /**
     * Package-private, so only code in runtimepermissions can use these values.
     */
    GRANTED, DENIED, NOT_FOUND
}
