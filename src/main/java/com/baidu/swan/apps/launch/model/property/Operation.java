/*
 * Holds one shared Operator per value type a Bundle can store, each binding the abstract
 * getFromBucket and putToBucket hooks to the matching typed Bundle getter and setter. A caller
 * picks a constant and calls its get or put with a Properties object; Operator then asks that
 * object for its bucket through requireBucket and passes the bucket, key and value to the hook
 * defined here. The constants keep no state besides the default given to their constructor, so one
 * instance serves every Properties object, while the bucket belongs to the Properties passed in.
 * Reads honour a default only where the typed getter takes one: the primitive, String and
 * CharSequence operators do, the others return null for a missing key.
 */
package com.baidu.swan.apps.launch.model.property;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.SwanAppBusinessUbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * Define common operations.
 */
interface Operation {
    /**
     * Reads the raw stored value whatever its type, so the caller must cast it; the default
     * argument is ignored and a missing key yields null. Values meant to be stored should go
     * through one of the typed operators below.
     */
    Operator<Object> OBJECT = new Operator<Object>() {
        @Override
        protected Object getFromBucket(Bundle bucket, String key, Object defaultValue) {
            return bucket.get(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Object value) {
            // nothing todo
        }
    };

    /**
     * Constructed with false, so BOOLEAN.get(properties, key) on an absent key returns false. The
     * boxed Boolean is unboxed for getBoolean and putBoolean, so passing a null default or a null
     * value throws NullPointerException; the same holds for every operator here built on a
     * primitive getter.
     */
    Operator<Boolean> BOOLEAN = new Operator<Boolean>(false) {
        @Override
        protected Boolean getFromBucket(Bundle bucket, String key, Boolean defaultValue) {
            // Bundle.getBoolean also falls back to the default when the key holds another type: a
            // key written as 1 through INTEGER reads back here as false, with a warning logged by
            // Bundle rather than an exception.
            return bucket.getBoolean(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Boolean value) {
            bucket.putBoolean(key, value);
        }
    };

    /**
     * The default is (byte) 0; the cast is needed because a plain 0 literal is an int and does not
     * box to Byte in a constructor argument.
     */
    Operator<Byte> BYTE = new Operator<Byte>((byte) 0) {
        @Override
        protected Byte getFromBucket(Bundle bucket, String key, Byte defaultValue) {
            return bucket.getByte(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Byte value) {
            bucket.putByte(key, value);
        }
    };

    /**
     * Same narrowing cast as BYTE, giving a default of (short) 0.
     */
    Operator<Short> SHORT = new Operator<Short>((short) 0) {
        @Override
        protected Short getFromBucket(Bundle bucket, String key, Short defaultValue) {
            return bucket.getShort(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Short value) {
            bucket.putShort(key, value);
        }
    };

    /**
     * Default 0, so a missing key read through get(properties, key) returns 0 and cannot be told
     * apart from a stored 0 by the returned value alone.
     */
    Operator<Integer> INTEGER = new Operator<Integer>(0) {
        @Override
        protected Integer getFromBucket(Bundle bucket, String key, Integer defaultValue) {
            return bucket.getInt(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Integer value) {
            // Only this operator guards its write: a ConcurrentModificationException from putInt,
            // which the Bundle's map can raise when it is changed from another thread during the
            // call, is caught here instead of reaching the caller.
            try {
                bucket.putInt(key, value);
            } catch (ConcurrentModificationException e) {
                // On that failure the write may not have taken effect and the caller gets no
                // signal; the exception is only reported as a business event carrying the app key,
                // or the text null appKey when SwanApp.get() returns null, the key as source and
                // the full stack trace as info.
                new SwanAppBusinessUbc.Builder(10011)
                        .buildAppId(SwanApp.get() == null ? "null appKey" : SwanApp.get().getAppKey())
                        .buildSource(key)
                        .buildInfo(Log.getStackTraceString(e))
                        .report();
            }
        }
    };

    /**
     * Default 0L; the L suffix makes the literal box to Long, since an int 0 would not.
     */
    Operator<Long> LONG = new Operator<Long>(0L) {
        @Override
        protected Long getFromBucket(Bundle bucket, String key, Long defaultValue) {
            return bucket.getLong(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Long value) {
            bucket.putLong(key, value);
        }
    };

    /**
     * 0f boxes to Float; an unsuffixed 0 is an int and would not match the Float constructor
     * parameter.
     */
    Operator<Float> FLOAT = new Operator<Float>(0f) {
        @Override
        protected Float getFromBucket(Bundle bucket, String key, Float defaultValue) {
            return bucket.getFloat(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Float value) {
            bucket.putFloat(key, value);
        }
    };

    Operator<Double> DOUBLE = new Operator<Double>(0.0) {
        @Override
        protected Double getFromBucket(Bundle bucket, String key, Double defaultValue) {
            return bucket.getDouble(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Double value) {
            bucket.putDouble(key, value);
        }
    };

    /**
     * Built with the no-argument constructor, so its default is null. getString returns the
     * supplied default both when the key is absent and when it maps to null, so a non-null def
     * passed to get comes back even for an explicitly stored null.
     */
    Operator<String> STRING = new Operator<String>() {
        @Override
        protected String getFromBucket(Bundle bucket, String key, String defaultValue) {
            return bucket.getString(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, String value) {
            bucket.putString(key, value);
        }
    };

    /**
     * getCharSequence applies the default the same way as getString; a String is a CharSequence,
     * so a value written through STRING can be read back here too.
     */
    Operator<CharSequence> CHAR_SEQUENCE = new Operator<CharSequence>() {
        @Override
        protected CharSequence getFromBucket(Bundle bucket, String key, CharSequence defaultValue) {
            return bucket.getCharSequence(key, defaultValue);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, CharSequence value) {
            bucket.putCharSequence(key, value);
        }
    };

    /**
     * This and every operator declared after it is built with a null default and calls a getter
     * that takes no default, so the defaultValue argument is dropped: get(properties, key, def)
     * returns null for a missing key whatever def is.
     */
    Operator<Serializable> SERIALIZABLE = new Operator<Serializable>() {
        @Override
        protected Serializable getFromBucket(Bundle bucket, String key, Serializable defaultValue) {
            return bucket.getSerializable(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Serializable value) {
            bucket.putSerializable(key, value);
        }
    };

    Operator<ArrayList<Integer>> INTEGER_ARRAY_LIST = new Operator<ArrayList<Integer>>() {
        @Override
        protected ArrayList<Integer> getFromBucket(Bundle bucket, String key, ArrayList<Integer> defaultValue) {
            return bucket.getIntegerArrayList(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, ArrayList<Integer> value) {
            bucket.putIntegerArrayList(key, value);
        }
    };

    Operator<ArrayList<String>> STRING_ARRAY_LIST = new Operator<ArrayList<String>>() {
        @Override
        protected ArrayList<String> getFromBucket(Bundle bucket, String key, ArrayList<String> defaultValue) {
            return bucket.getStringArrayList(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, ArrayList<String> value) {
            bucket.putStringArrayList(key, value);
        }
    };

    Operator<ArrayList<CharSequence>> CHAR_SEQUENCE_ARRAY_LIST = new Operator<ArrayList<CharSequence>>() {
        @Override
        protected ArrayList<CharSequence> getFromBucket(Bundle bucket, String key, ArrayList<CharSequence> defaultValue) {
            return bucket.getCharSequenceArrayList(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, ArrayList<CharSequence> value) {
            bucket.putCharSequenceArrayList(key, value);
        }
    };

    /**
     * Primitive array getters check the runtime array type, so an int[] stored through INT_ARRAY
     * reads back here as null rather than throwing.
     */
    Operator<boolean[]> BOOLEAN_ARRAY = new Operator<boolean[]>() {
        @Override
        protected boolean[] getFromBucket(Bundle bucket, String key, boolean[] defaultValue) {
            return bucket.getBooleanArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, boolean[] value) {
            bucket.putBooleanArray(key, value);
        }
    };

    Operator<byte[]> BYTE_ARRAY = new Operator<byte[]>() {
        @Override
        protected byte[] getFromBucket(Bundle bucket, String key, byte[] defaultValue) {
            return bucket.getByteArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, byte[] value) {
            bucket.putByteArray(key, value);
        }
    };

    Operator<short[]> SHORT_ARRAY = new Operator<short[]>() {
        @Override
        protected short[] getFromBucket(Bundle bucket, String key, short[] defaultValue) {
            return bucket.getShortArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, short[] value) {
            bucket.putShortArray(key, value);
        }
    };

    Operator<char[]> CHAR_ARRAY = new Operator<char[]>() {
        @Override
        protected char[] getFromBucket(Bundle bucket, String key, char[] defaultValue) {
            return bucket.getCharArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, char[] value) {
            bucket.putCharArray(key, value);
        }
    };

    Operator<int[]> INT_ARRAY = new Operator<int[]>() {
        @Override
        protected int[] getFromBucket(Bundle bucket, String key, int[] defaultValue) {
            return bucket.getIntArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, int[] value) {
            bucket.putIntArray(key, value);
        }
    };

    Operator<long[]> LONG_ARRAY = new Operator<long[]>() {
        @Override
        protected long[] getFromBucket(Bundle bucket, String key, long[] defaultValue) {
            return bucket.getLongArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, long[] value) {
            bucket.putLongArray(key, value);
        }
    };

    Operator<float[]> FLOAT_ARRAY = new Operator<float[]>() {
        @Override
        protected float[] getFromBucket(Bundle bucket, String key, float[] defaultValue) {
            return bucket.getFloatArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, float[] value) {
            bucket.putFloatArray(key, value);
        }
    };

    Operator<double[]> DOUBLE_ARRAY = new Operator<double[]>() {
        @Override
        protected double[] getFromBucket(Bundle bucket, String key, double[] defaultValue) {
            return bucket.getDoubleArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, double[] value) {
            bucket.putDoubleArray(key, value);
        }
    };

    Operator<String[]> STRING_ARRAY = new Operator<String[]>() {
        @Override
        protected String[] getFromBucket(Bundle bucket, String key, String[] defaultValue) {
            return bucket.getStringArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, String[] value) {
            bucket.putStringArray(key, value);
        }
    };

    Operator<CharSequence[]> CHAR_SEQUENCE_ARRAY = new Operator<CharSequence[]>() {
        @Override
        protected CharSequence[] getFromBucket(Bundle bucket, String key, CharSequence[] defaultValue) {
            return bucket.getCharSequenceArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, CharSequence[] value) {
            bucket.putCharSequenceArray(key, value);
        }
    };

    /**
     * Size and SizeF are distinct types to Bundle, so a value written through SIZE reads as null
     * through SIZE_F and the reverse.
     */
    Operator<Size> SIZE = new Operator<Size>() {
        @Override
        protected Size getFromBucket(Bundle bucket, String key, Size defaultValue) {
            return bucket.getSize(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Size value) {
            bucket.putSize(key, value);
        }
    };

    Operator<SizeF> SIZE_F = new Operator<SizeF>() {
        @Override
        protected SizeF getFromBucket(Bundle bucket, String key, SizeF defaultValue) {
            return bucket.getSizeF(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, SizeF value) {
            bucket.putSizeF(key, value);
        }
    };

    Operator<Bundle> BUNDLE = new Operator<Bundle>() {
        @Override
        protected Bundle getFromBucket(Bundle bucket, String key, Bundle defaultValue) {
            return bucket.getBundle(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Bundle value) {
            bucket.putBundle(key, value);
        }
    };

    Operator<Parcelable> PARCELABLE = new Operator<Parcelable>() {
        @Override
        protected Parcelable getFromBucket(Bundle bucket, String key, Parcelable defaultValue) {
            return bucket.getParcelable(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Parcelable value) {
            bucket.putParcelable(key, value);
        }
    };

    Operator<Parcelable[]> PARCELABLE_ARRAY = new Operator<Parcelable[]>() {
        @Override
        protected Parcelable[] getFromBucket(Bundle bucket, String key, Parcelable[] defaultValue) {
            return bucket.getParcelableArray(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, Parcelable[] value) {
            bucket.putParcelableArray(key, value);
        }
    };

    /**
     * The wildcard lets put accept a list of any Parcelable subtype; on read, the type parameter
     * of the generic getParcelableArrayList is inferred to fit this return type, so no cast
     * appears.
     */
    Operator<ArrayList<? extends Parcelable>> PARCELABLE_ARRAY_LIST =
            new Operator<ArrayList<? extends Parcelable>>() {
                @Override
                protected ArrayList<? extends Parcelable> getFromBucket(Bundle bucket, String key, ArrayList<? extends Parcelable> defaultValue) {
                    return bucket.getParcelableArrayList(key);
                }

                @Override
                protected void putToBucket(Bundle bucket, String key, ArrayList<? extends Parcelable> value) {
                    bucket.putParcelableArrayList(key, value);
                }
            };

    /**
     * As with PARCELABLE_ARRAY_LIST, the wildcard admits a SparseArray of any Parcelable subtype
     * and the generic getter's type is inferred from the return type.
     */
    Operator<SparseArray<? extends Parcelable>> SPARSE_PARCELABLE_ARRAY =
            new Operator<SparseArray<? extends Parcelable>>() {
                @Override
                protected SparseArray<? extends Parcelable> getFromBucket(Bundle bucket, String key, SparseArray<? extends Parcelable> defaultValue) {
                    return bucket.getSparseParcelableArray(key);
                }

                @Override
                protected void putToBucket(Bundle bucket, String key, SparseArray<? extends Parcelable> value) {
                    bucket.putSparseParcelableArray(key, value);
                }
            };

    /**
     * putBinder keeps the IBinder reference in the bundle under key; getBinder returns null, not
     * the default, when the key is absent or holds another type.
     */
    Operator<IBinder> BINDER = new Operator<IBinder>() {
        @Override
        protected IBinder getFromBucket(Bundle bucket, String key, IBinder defaultValue) {
            return bucket.getBinder(key);
        }

        @Override
        protected void putToBucket(Bundle bucket, String key, IBinder value) {
            bucket.putBinder(key, value);
        }
    };
}
