/*
 * Stand-in for the V8 engine's JS object (V8 is not rebuilt): an object that JS handed over,
 * readable as JSON text.
 */
package com.baidu.searchbox.v8engine;

public class JsObject {
    private final String json;

    public JsObject(String json) {
        this.json = json;
    }

    public String toJSONString() {
        return json;
    }
}
