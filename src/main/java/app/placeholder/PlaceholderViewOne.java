/*
 * Empty ViewHandler subclass that adds no members of its own.
 */
package app.placeholder;

import ui.ViewHandler;

public final class PlaceholderViewOne extends ViewHandler {
}
