/*
 * Pins ValueUtil's rules by example. Phone numbers are 11 digits with no sign, space or letter.
 * Passwords are 6 to 16 characters with no whitespace or Chinese characters. isEmpty does not
 * count a single space as empty, and parseInt gives 0 for any text that is not a whole integer.
 */
package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensavio.client.utils.ValueUtil;

import org.junit.Test;

/** The checks the login, register and password screens rely on. */
public class ValueUtilTest {

    @Test
    public void checksPhoneNumbersPasswordsEmptyTextAndNumbers() {
        assertTrue(ValueUtil.isPhoneNumber("13800000000"));
        // Both 10 and 12 digits fail, as do a trailing letter, a leading space and a +86 prefix.
        for (String no : new String[]{null, "", "1380000000", "138000000000", "1380000000a", " 13800000000", "+8613800000"})
            assertFalse(no, ValueUtil.isPhoneNumber(no));

        for (String pw : new String[]{"123456", "abc!@#", "1234567890123456", "Pass_word-9"})
            assertTrue(pw, ValueUtil.isPassword(pw));
        for (String pw : new String[]{null, "", "12345", "12345678901234567", "abc 123", "abc\t123", "密码abc123", "abc\u3000123"})
            assertFalse(pw, ValueUtil.isPassword(pw));

        assertTrue(ValueUtil.isEmpty(null));
        assertTrue(ValueUtil.isEmpty(""));
        assertTrue(ValueUtil.isEmpty(new StringBuilder()));
        // A single space counts as text; trim removes spaces and the newline around the word.
        assertFalse(ValueUtil.isEmpty(" "));
        assertEquals("abc", ValueUtil.trim("  abc \n"));

        assertEquals(42, ValueUtil.parseInt("42"));
        assertEquals(-7, ValueUtil.parseInt("-7"));
        // Partly numeric text gives 0 rather than 4, so 0 also stands for unreadable, empty or
        // null input.
        assertEquals(0, ValueUtil.parseInt("4x"));
        assertEquals(0, ValueUtil.parseInt(""));
        assertEquals(0, ValueUtil.parseInt(null));
    }
}
