package ui;

/**
 * Common base of the placeholder views; it adds nothing of its own.
 */
public class ViewHandler {
}
