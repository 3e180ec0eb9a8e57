package com.baidu.browser.core.event;

/**
 * Base of the events sent through BdEventBus.
 */
public abstract class BdAbsEvent {
}
