/*
 * Logging contract of five method pairs, each taking a tag and a message, with an overload that
 * adds a Throwable; every method returns an int.
 */
package com.lorvavo.cartoondetail.gallery.photoview.log;

/**
 * Interface for a logging mechanism
 */
public interface Logger {

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);
}
