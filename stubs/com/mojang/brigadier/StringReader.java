// Stand-in for Brigadier's StringReader, written from this mod's calls (and its argument types').
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    private CommandSyntaxException error(String what) { return new CommandSyntaxException(what + " at position " + cursor + ": " + string); }

    /** Reads up to the next space (or end). */
    public String readUnquotedString() {
        // Any character up to a space is read here; Brigadier stops at the first character other
        // than digits, letters and _-.+.
        int start = cursor;
        while (canRead() && peek() != ' ') skip();
        return string.substring(start, cursor);
    }
    public String readQuotedString() throws CommandSyntaxException {
        char q = read();
        StringBuilder b = new StringBuilder();
        while (canRead()) {
            char c = read();
            // Any character may follow a backslash here; Brigadier accepts only the quote or a
            // backslash and throws on any other.
            if (c == '\\' && canRead()) b.append(read());
            else if (c == q) return b.toString();
            else b.append(c);
        }
        throw error("Unclosed quoted string");
    }
    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { cursor = start; throw error("Invalid integer '" + s + "'"); }
    }
    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { cursor = start; throw error("Invalid double '" + s + "'"); }
    }
    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        if (s.equals("true")) return true;
        if (s.equals("false")) return false;
        cursor = start;
        throw error("Invalid bool, expected true or false but found '" + s + "'");
    }
    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw error("Expected '" + c + "'");
        skip();
    }
}
