/*
 * Three dialogs report the user's choice through callback under the request's cb: a single-choice
 * list, a row of NumberPicker columns, and a DatePickerDialog. Arguments are checked on the
 * caller's thread and the dialog is built on the UI thread, so each request answers OK before any
 * choice is made. The multi picker's row is kept in mMultiPicker while it is open, which lets
 * updateMultiPicker refill one column. strings turns each JSON array into texts and fill loads
 * them into a column.
 */
package com.baidu.swan.apps.api.module.interaction;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Pickers; the choice goes to "cb". openPicker {"array": [...], "current": i} answers the chosen
 * index; openMultiPicker {"array": [[...], ...], "current": [i, ...]} the index in each column,
 * whose values updateMultiPicker {"column", "array", "current"} changes while it is open;
 * showDatePickerView {"value": "yyyy-MM-dd"} the chosen date.
 */
public class PickerApi extends SwanBaseApi {
    private static final ISwanApiResult ILLEGAL_ARRAY = new SwanApiResult(202, "illegal array");
    private static final ISwanApiResult ILLEGAL_CB = new SwanApiResult(202, "illegal cb");

    /**
     * The open multi picker's column row, or null. It is set when the dialog is built and cleared
     * when OK is pressed, and only the latest one is tracked, so a second open replaces the first
     * here.
     */
    private LinearLayout mMultiPicker;

    public PickerApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult openPicker(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String cb = json.optString("cb");
        // The array is checked before cb, so a request lacking both gets the array error.
        final String[] items = strings(json.optJSONArray("array"));
        if (items == null) {
            return ILLEGAL_ARRAY;
        }
        if (TextUtils.isEmpty(cb)) {
            return ILLEGAL_CB;
        }
        final int current = json.optInt("current", 0);
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContainer())
                        .setTitle(json.optString("title"))
                        .setSingleChoiceItems(items, current, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping an item dismisses the list and sends that item's index,
                                // e.g. 2 for the third item; current only marks the item checked
                                // at first.
                                dialog.dismiss();
                                callback(cb, ok("value", which));
                            }
                        })
                        .show();
            }
        });
        return OK;
    }

    public ISwanApiResult openMultiPicker(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String cb = json.optString("cb");
        final JSONArray columns = json.optJSONArray("array");
        if (columns == null || columns.length() == 0) {
            return ILLEGAL_ARRAY;
        }
        // Every column must be a non-empty array; one bad column refuses the whole request.
        for (int i = 0; i < columns.length(); i++) {
            if (strings(columns.optJSONArray(i)) == null) {
                return ILLEGAL_ARRAY;
            }
        }
        if (TextUtils.isEmpty(cb)) {
            return ILLEGAL_CB;
        }
        final JSONArray current = json.optJSONArray("current");
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LinearLayout picker = new LinearLayout(getContainer());
                for (int i = 0; i < columns.length(); i++) {
                    NumberPicker column = new NumberPicker(getContainer());
                    // Without current each column starts at 0, and a current array that is too
                    // short gives 0 for the columns it lacks.
                    fill(column, strings(columns.optJSONArray(i)), current == null ? 0 : current.optInt(i));
                    picker.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                mMultiPicker = picker;
                new AlertDialog.Builder(getContainer())
                        .setTitle(json.optString("title"))
                        .setView(picker)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The answer holds one index per column in column order, e.g. [1,
                                // 0] for the second item of the first column and the first item of
                                // the second.
                                JSONArray value = new JSONArray();
                                for (int i = 0; i < picker.getChildCount(); i++) {
                                    value.put(((NumberPicker) picker.getChildAt(i)).getValue());
                                }
                                mMultiPicker = null;
                                callback(cb, ok("value", value));
                            }
                        })
                        .show();
            }
        });
        return OK;
    }

    public ISwanApiResult updateMultiPicker(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final int column = json.optInt("column", -1);
        final String[] items = strings(json.optJSONArray("array"));
        final int current = json.optInt("current", 0);
        return onContainerThread(new Callable<ISwanApiResult>() {
            @Override
            public ISwanApiResult call() {
                // The checks run inside the callable, whose result is the answer, so the picker
                // and its column count are read at the same point as the refill.
                LinearLayout picker = mMultiPicker;
                if (picker == null) {
                    return new SwanApiResult(1002, "no multi picker open");
                }
                // A column outside 0 to count - 1, including the -1 a missing key gives, is
                // refused, and so is a missing or empty array.
                if (column < 0 || column >= picker.getChildCount() || items == null) {
                    return ILLEGAL_ARRAY;
                }
                fill((NumberPicker) picker.getChildAt(column), items, current);
                return OK;
            }
        });
    }

    public ISwanApiResult showDatePickerView(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseForContainer(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return parsed.first;
        }
        final String cb = json.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return ILLEGAL_CB;
        }
        // The value is split on dashes into year, month and day. A string with fewer than three
        // parts fails at the index and a non-number fails to parse, and both land in the catch.
        String[] date = json.optString("value", "2000-01-01").split("-");
        final int year;
        final int month;
        final int day;
        try {
            year = Integer.parseInt(date[0]);
            month = Integer.parseInt(date[1]);
            day = Integer.parseInt(date[2]);
        } catch (RuntimeException e) {
            return new SwanApiResult(202, "illegal date");
        }
        getContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DatePickerDialog(getContainer(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        callback(cb, ok("value", String.format(Locale.ROOT, "%04d-%02d-%02d", y, m + 1, d)));
                    }
                }, year, month - 1, day).show();
            }
        });
        return OK;
    }

    private static void fill(NumberPicker column, String[] items, int current) {
        // Clearing the old texts before changing the range keeps the picker from pairing the new
        // range with an old array of another length. The texts are set once the range is 0 to
        // items.length - 1, e.g. 0 to 2 for three items.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(items.length - 1);
        column.setDisplayedValues(items);
        column.setValue(current);
    }

    /**
     * The texts of a non-empty array, or null.
     */
    private static String[] strings(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        // Elements that are not strings become their text, e.g. 5 becomes "5".
        String[] items = new String[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.optString(i);
        }
        return items;
    }
}
