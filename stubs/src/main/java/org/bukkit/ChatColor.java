// Stand-in for Bukkit's ChatColor: the colours the plugin names, printed as section-sign codes.
package org.bukkit;

public enum ChatColor {
    GREEN('a'),
    RED('c');

    private final char code;

    ChatColor(char code){
        this.code = code;
    }

    @Override
    public String toString(){
        return "\u00a7" + code;
    }

    /**
     * Turns altColorChar followed by a colour or format code into the section-sign code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text){
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length - 1; i++){
            if(chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) > -1){
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
