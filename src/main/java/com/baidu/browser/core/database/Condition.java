package com.baidu.browser.core.database;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * sql语句条件辅助类
 *
 */
public class Condition {
    /**
     * 操作类型集合
     *
     */
    public enum Operation {
        EQUAL,
        NOTEQUAL,
        GREAT,
        GREATEQUAL,
        LESS,
        LESSEQUAL,
        BETWEEN,
        NOT_BETWEEN,
        IN,
        NOT_IN,
        LIKE,
        NOT_LIKE,
        IS_NULL,
        IS_NOT_NULL;
    }

    private StringBuilder mSql;

    private Operation mOp;

    private Vector<String> mArgs;

    /**
     * sql语句条件辅助类构造函数
     *
     * @param column 列名
     * @param op 操作类型
     * @param args 操作参数
     */
    public Condition(String column, Operation op, String... args) {
        // The column name is written unquoted and unescaped, followed by the operator text with
        // its ? placeholders.
        mSql = new StringBuilder();
        mOp = op;
        mSql.append(column);
        mSql.append(getOperation(mOp, args.length));
        // The arguments must match the ? placeholders in order: one for EQUAL or LIKE, two for
        // BETWEEN, none for IS_NULL. Passing null here as the varargs array throws in
        // Arrays.asList.
        addArgs(args);
    }

    private void addArgs(String[] args) {
        if (mArgs == null) {
            mArgs = new Vector<String>();
        }
        mArgs.addAll(Arrays.asList(args));
    }

    public String toWhereCondition() {
        return mSql.toString();
    }

    /**
     * 与操作
     *
     * @param c 待组合的condition
     * @return 当前condition
     *
     */
    public Condition and(Condition c) {
        // Both sides are wrapped in parentheses so an earlier OR and the other condition's own
        // AND/OR keep their grouping. Its arguments are appended after ours, which keeps
        // placeholder order matching argument order.
        mSql.insert(0, "(").append(") AND ");
        mSql.append(" (");
        mSql.append(c.toWhereCondition());
        mSql.append(") ");
        Vector<String> otherArgs = c.getArgs();
        if (mArgs == null) {
            mArgs = new Vector<String>();
        }
        // Iterating c's arguments assumes they are non-null, which the constructor always ensures.
        // If c is this same object, adding while iterating its own Vector throws.
        for (String arg : otherArgs) {
            mArgs.add(arg);
        }
        return this;
    }

    /**
     * 或操作
     *
     * @param c 待组合的condition
     * @return 当前condition
     *
     */
    public Condition or(Condition c) {
        mSql.append(" OR ");
        mSql.append(" (");
        mSql.append(c.toWhereCondition());
        mSql.append(") ");
        Vector<String> otherArgs = c.getArgs();
        if (mArgs == null) {
            mArgs = new Vector<String>();
        }
        for (String arg : otherArgs) {
            mArgs.add(arg);
        }
        return this;
    }

    Vector<String> getArgs() {
        return mArgs;
    }

    /**
     * 待解析的词句，在Operation.LIKE和Operation.NOT_LIKE有效
     *
     * @param pattern 待解析的词句
     * @return 当前condition
     *
     */
    public Condition escape(String pattern) {
        // ESCAPE is only appended for LIKE and NOT_LIKE; for other operations the pattern is
        // dropped silently. The escape argument goes after any arguments added so far.
        if ((mOp.equals(Operation.LIKE) || mOp.equals(Operation.NOT_LIKE))) {
            mSql.append(" ESCAPE ? ");
            mArgs.add(pattern);
        }
        return this;
    }

    private String getOperation(Operation op, int argCount) {
        switch (op) {
            case EQUAL:
                return " = ?";
            case NOTEQUAL:
                return " != ?";
            case GREAT:
                return " > ?";
            case GREATEQUAL:
                return " >= ?";
            case LESS:
                return " < ?";
            case LESSEQUAL:
                return " <= ?";
            case BETWEEN:
                return " BETWEEN ? AND ?";
            case NOT_BETWEEN:
                return " NOT BETWEEN ? AND ?";
            // IN takes one ? per argument, so each argument binds as one value of the list.
            case IN:
                return " IN (" + TextUtils.join(", ", Collections.nCopies(argCount, "?")) + ")";
            case NOT_IN:
                return " NOT IN (" + TextUtils.join(", ", Collections.nCopies(argCount, "?")) + ")";
            case LIKE:
                return " LIKE ?";
            case NOT_LIKE:
                return " NOT LIKE ?";
            case IS_NULL:
                return " IS NULL";
            case IS_NOT_NULL:
                return " IS NOT NULL";
            // This is unreachable for the declared constants; it would leave only the column name
            // in the clause.
            default:
                return "";
        }
    }
}
