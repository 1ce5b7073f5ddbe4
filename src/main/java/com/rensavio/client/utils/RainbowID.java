package com.rensavio.client.utils;

import java.util.UUID;

/**
 * Unique ids for new records and files.
 */
public class RainbowID {

    /**
     * A random UUID without dashes, 32 hex digits.
     */
    public static String newID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
