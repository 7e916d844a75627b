package com.pelnetro.minielectric.push;

public class PushConstants {

    /**
     * Key string under which the push client id is stored or passed.
     */
    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";

}
