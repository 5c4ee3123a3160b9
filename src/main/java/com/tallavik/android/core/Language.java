/*
 * Maps each supported language to the code string returned as its COP value; Undefined falls back
 * to the same "en" code as English.
 */
package com.tallavik.android.core;

public enum Language
{
	Undefined("en"),
	German("de"),
	English("en"),
	Spanish("es"),
	French("fr"),
	FrenchCanadian("fr-CA"),
	Japanese("ja"),
	Korean("kr"),
	Portuguese("pt-BR"),
	Russian("ru"),
	ChineseSimplified("zh-CN"),
	ChineseTraditional("zh-TW");

	Language(String copValue)
	{
		m_copValue = copValue;
	}

	public String GetCopValue()
	{
		return m_copValue;
	}

	private final String m_copValue;
}
