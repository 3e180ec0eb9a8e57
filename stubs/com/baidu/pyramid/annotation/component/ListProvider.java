/* Stand-in for the component library's list provider (outside code): supplies a list of components. */
package com.baidu.pyramid.annotation.component;

import java.util.List;

public interface ListProvider<T> {
    List<T> get();
}
