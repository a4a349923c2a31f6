package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YamlConfiguration: the top-level keys of a YAML file, over the plug-in's bundled
 * defaults. A key that is not set falls back to the defaults.
 */
public class YamlConfiguration {

    private final Map<String, Object> defaults;
    private final Map<String, Object> values;
    private boolean copyDefaults;

    public YamlConfiguration(InputStream defaults, InputStream values) {
        this.defaults = load(defaults);
        this.values = load(values);
    }

    private static Map<String, Object> load(InputStream in) {
        Map<String, Object> map = in == null ? null : new Yaml().load(in);
        return map == null ? new LinkedHashMap<String, Object>() : map;
    }

    /** Here the configuration holds its own options. */
    public YamlConfiguration options() {
        return this;
    }

    /** With true, save writes the default keys as well. */
    public YamlConfiguration copyDefaults(boolean copy) {
        copyDefaults = copy;
        return this;
    }

    /** Accepted; comments are not kept here. */
    public YamlConfiguration copyHeader(boolean copy) {
        return this;
    }

    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The stored list itself, or null. */
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /** A new list of the items as strings; empty where the key is missing. */
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<String>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object item : list) {
                strings.add(String.valueOf(item));
            }
        }
        return strings;
    }

    /** Stores the value as given, a list as the same object. */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (copyDefaults) {
            data.putAll(defaults);
        }
        data.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(data, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
