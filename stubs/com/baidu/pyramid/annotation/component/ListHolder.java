/* Stand-in for the component library's list holder (outside code): holds the list a provider supplies. */
package com.baidu.pyramid.annotation.component;

import java.util.List;

public interface ListHolder<T> {
    void setList(ListProvider<T> provider);

    List<T> getList();
}
