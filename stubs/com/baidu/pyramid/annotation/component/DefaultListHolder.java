/*
 * Stand-in for the component library's default list holder (outside code): it asks its provider
 * for the list once, when the list is first read; with no provider the list is empty.
 */
package com.baidu.pyramid.annotation.component;

import java.util.ArrayList;
import java.util.List;

public class DefaultListHolder<T> implements ListHolder<T> {
    private ListProvider<T> provider;
    private List<T> list;

    public static <T> DefaultListHolder<T> create() {
        return new DefaultListHolder<>();
    }

    @Override
    public synchronized void setList(ListProvider<T> provider) {
        this.provider = provider;
        this.list = null;
    }

    @Override
    public synchronized List<T> getList() {
        if (list == null) {
            list = provider == null ? new ArrayList<T>() : provider.get();
        }
        return list;
    }
}
