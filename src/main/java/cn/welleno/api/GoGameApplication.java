/*
 * Adds nothing to GoGameBaseApplication; its onCreate just runs the base startup.
 */
package cn.welleno.api;

public class GoGameApplication extends GoGameBaseApplication {

	public GoGameApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
