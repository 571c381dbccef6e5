/*
 * A Launcher with nothing added or changed; it acts just as the canvas it extends.
 */
package main;

public class MainCanvas extends Launcher {
}
