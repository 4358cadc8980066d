// Stand-in for the outside class that only types DGKitActivity.windowView: empty.
package com.abc.abc;

public class WindowView {
}
