/*
 * Loads the application configuration once through Typesafe Config into a shared static Config and
 * resolves the required charset entry into a Charset. It also offers typed lookups that return the
 * caller's default when a key path is absent.
 */
package com.mivinia.config;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.nio.charset.Charset;

/**
 * config类
 *
 */
public class ConfigAPI {
	/**
	 * The body is empty; calling it only forces class initialization, so loading and the charset
	 * lookup run, and can throw, at a point the caller picks.
	 */
	public static void initConfig(){}
    /**
     * 获得int value
     * @param key
     * @param dflt 默认值
     * @return
     */
    public static int getInt(String key, int dflt) {
        if (config.hasPath(key)) {
            return config.getInt(key);
        } else {
            return dflt;
        }

    }

    public static String getString(String key, String dflt) {
        if (config.hasPath(key)) {
            return config.getString(key);
        } else {
            return dflt;
        }

    }
    
    public static long getLong(String key, long dflt) {
        if (config.hasPath(key)) {
            return config.getLong(key);
        } else {
            return dflt;
        }
    }

    

    public static final Config config = ConfigFactory.load();
     
    public static String charsetName = config.getString("charset");

    public static Charset charset = Charset.forName(charsetName);

}
