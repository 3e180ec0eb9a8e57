package com.baidu.swan.apps.api.result;

/**
 * What an API answers JS.
 */
public interface ISwanApiResult {
    /**
     * This is the answer when the arguments do not parse to a JSON object.
     */
    ISwanApiResult ILLEGAL_PARAMS_NULL_JSONOBJECT = new SwanApiResult(202, "illegal params: no json object");

    String toJsonString();

    boolean isSuccess();
}
