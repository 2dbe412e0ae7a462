package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor, written from this project's callers: the codes it uses, each
 * written as the section sign and its code.
 */
public enum ChatColor {
	DARK_AQUA('3'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}

	/** Turns altColorChar before a colour or format code into the section sign; leaves it elsewhere. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[i + 1]) >= 0) {
				chars[i] = '§';
			}
		}
		return new String(chars);
	}
}
