/*
 * Stand-in for the tile engine's loader settings (the engine is not served).
 */
package tiles.engine.core.config;

public final class LoaderSettings
{
	private static boolean enabled = false;

	private LoaderSettings()
	{
	}

	/**
	 * When on, MapReader prints one line for each map it reads.
	 */
	public static void setEnabled(boolean b)
	{
		enabled = b;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}
}
