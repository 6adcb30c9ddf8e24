/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves: written from the app's calls (HomeWorkActivity): the handler set with setDefaultHandler; the page sends no messages of its own, so it does nothing. */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler {
}
