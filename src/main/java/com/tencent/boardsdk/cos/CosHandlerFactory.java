/*
 * Creates a COS handler for a type code; every call builds a new instance and nothing is cached.
 */
package com.tencent.boardsdk.cos;

public class CosHandlerFactory {
    public static final int PUBLIC_COS = 0x01;
    public static final int PRIVATE_COS = 0x02;

    /**
     * PRIVATE_COS 返回私有云 handler，其余返回公有云 handler
     * */
    public static BaseCosHandler getCosHandler(int type) {
        if (type == PRIVATE_COS) {
            return new PrivateCosHandler();
        }
        return new PublicCosHandler();
    }
}
