/*
 * An immutable-id value object describing one prefetch request: its id, resource type, URL and
 * parameter map. Instances are built only through the nested Builder, which copies its fields into
 * the object at build time.
 */
package com.baidu.swan.apps.core.prefetch.resource.data;

import android.text.TextUtils;

import com.baidu.swan.apps.core.prefetch.resource.task.ResType;

import java.util.Map;
import java.util.UUID;

public class PrefetchData {
    private final String mId;
    private final ResType mType;
    private String mUrl;
    private Map<String, String> mParams;

    private PrefetchData(Builder builder) {
        mId = builder.mId;
        mType = builder.mType;
        mUrl = builder.mUrl;
        mParams = builder.mParams;
    }

    public ResType getType() {
        return mType;
    }

    public String getDataId() {
        return mId;
    }
    public String getUrl() {
        return mUrl;
    }
    public Map<String, String> getParams() {
        return mParams;
    }

    public static final class Builder {
        private String mId;
        private ResType mType;
        private String mUrl;
        private Map<String, String> mParams;

        /**
         * A null or empty id is replaced with a random UUID. If id() is never called, the id stays
         * null.
         */
        public Builder id(String id) {
            if (TextUtils.isEmpty(id)) {
                mId = UUID.randomUUID().toString();
            } else {
                mId = id;
            }
            return this;
        }
        public Builder type(ResType type) {
            mType = type;
            return this;
        }
        /**
         * Converts a type name through ResType.typeOf. What that returns for unknown names decides
         * whether the helper later drops the data as NONE.
         */
        public Builder type(String type) {
            mType = ResType.typeOf(type);
            return this;
        }
        public Builder url(String url) {
            mUrl = url;
            return this;
        }
        /**
         * The map is stored by reference, not copied.
         */
        public Builder params(Map<String, String> params) {
            mParams = params;
            return this;
        }
        public PrefetchData build() {
            return new PrefetchData(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The params are left out of this text.
     */
    @Override
    public String toString() {
        return "id-" + mId + ",type-" + mType + ",url-" + mUrl;
    }
}
