/* Stand-in for React Native's ViewManager (the React Native runtime is a host that cannot run here): the type of the native views a package gives React Native. */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
