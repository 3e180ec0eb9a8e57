package com.baidu.swan.apps.launch.model.property;

import android.os.Bundle;

/**
 * The packager of the action to get data from a bucket or put data to it.
 */
abstract class Operator<ValueT> {

    /**
     * Constructs an Operator with null value.
     */
    public Operator() {
        // A null default makes reads of missing keys return null. Primitive-wrapper operators must
        // not use this constructor if their getter unboxes the default.
        this(null);
    }

    /**
     * Constructs an Operator with default value.
     *
     * @param defaultValue the default value to return when getting something
     *                     that does not exist
     */
    public Operator(ValueT defaultValue) {
        mDefaultValue = defaultValue;
    }

    /**
     * Shared by every get call that passes no explicit default. Because the field is final, every
     * Operation constant hands the same default to all callers.
     */
    private final ValueT mDefaultValue;

    /**
     * Returns the default value.
     *
     * @return the default value
     */
    public ValueT getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * Gets the value of type {@code ValueT} associated with the given key
     * from a specified bucket, passing this operator's default value.
     *
     * @param properties The object which the bucket belongs to
     * @param key        A String, or null
     * @return a ValueT object or default value
     */
    public ValueT get(Properties properties, String key) {
        return get(properties, key, mDefaultValue);
    }

    /**
     * Gets the value of type {@code ValueT} associated with the given key
     * from a specified bucket.
     *
     * @param properties The object which the bucket belongs to
     * @param key        A String, or null
     * @param def        the default value to return if the key is not found
     * @return the value of an item that previously added to the bucket of
     * {@code properties}, or the default value if none was found
     */
    public ValueT get(Properties properties, String key, ValueT def) {
        // requireBucket is called on every access, so properties must not be null. The key may be
        // null, because Bundle accepts a null key.
        return getFromBucket(properties.requireBucket(), key, def);
    }

    /**
     * Inserts a value of type {@code ValueT} to the given key of the
     * bucket of a specified {@code properties}.
     *
     * @param properties The {@code Properties} object which the bucket belongs to
     * @param key        A String or null
     * @param value      A value of type {@code ValueT}
     */
    public void put(Properties properties, String key, ValueT value) {
        // Each write goes straight to the bucket of properties. This class adds no locking, so
        // concurrent writers rely on the caller or on the catch inside each operator.
        putToBucket(properties.requireBucket(), key, value);
    }

    /**
     * Do something to get value from the bucket
     *
     * @param bucket       a bundle to store properties' values
     * @param key          the key to identify a value
     * @param defaultValue return this value if the value does not
     *                     exist
     * @return the value if it's there, or default value
     */
    protected abstract ValueT getFromBucket(
            Bundle bucket, String key, ValueT defaultValue);

    /**
     * Do something to put value to the bucket
     *
     * @param bucket a bundle to store properties' values
     * @param key    the key to identify a value
     * @param value  the value to be put
     */
    protected abstract void putToBucket(
            Bundle bucket, String key, ValueT value);

}
