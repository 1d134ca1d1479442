// Stand-in for Minecraft's Language: en_us translations read from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, Map<String, String>> byNamespace = new HashMap<>();

	public static Language getInstance() { return INSTANCE; }

	/** The translation from the lang file of any namespace named in the key; else the key's last part, title-cased. */
	public synchronized String getOrDefault(String key) {
		for (String namespace : key.split("\\.")) {
			String found = byNamespace.computeIfAbsent(namespace, Language::load).get(key);
			if (found != null) return found;
		}
		StringBuilder name = new StringBuilder();
		for (String word : key.substring(key.lastIndexOf('.') + 1).split("_"))
			if (!word.isEmpty()) name.append(name.isEmpty() ? "" : " ").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
		return name.toString();
	}

	private static Map<String, String> load(String namespace) {
		try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
			if (in == null) return Map.of();
			return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
