/*
 * Holds four signing values: the keystore, its password, the key alias and that alias's password.
 * Each is set by its own setter, with no checking.
 */
package org.renvaren.app.style.css;

/**
 * The project's signing entries. All start as null until their setters are called.
 */
public class Palette {
	private String keystore;
	private String keystorePassword;
	private String alias;
	private String aliasPassword;
	public void setKeystore(String keystore) {
		this.keystore = keystore;
	}
	public void setKeystorePassword(String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setAliasPassword(String aliasPassword) {
		this.aliasPassword = aliasPassword;
	}
}
