package com.bribero.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Finds a banned word in a text. The words are read once from assets/keywords.txt, one per line. */
public class KeywordFilter {

	private static KeywordFilter instance;
	private final List<String> words = new ArrayList<>();

	private KeywordFilter(Context context) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("keywords.txt"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty()) {
					words.add(line.trim());
				}
			}
		} catch (IOException e) {
			LogUtil.w("keywords.txt: " + e.getMessage());
		}
	}

	public static synchronized KeywordFilter getInstance(Context context) {
		if (instance == null) {
			instance = new KeywordFilter(context.getApplicationContext());
		}
		return instance;
	}

	/** The first banned word the text contains, or "" when there is none. */
	public String isContentKeyWords(String text) {
		if (text != null) {
			for (String word : words) {
				if (text.contains(word)) {
					return word;
				}
			}
		}
		return "";
	}
}
