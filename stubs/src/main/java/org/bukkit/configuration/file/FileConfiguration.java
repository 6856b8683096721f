// Stand-in for the Bukkit server API: only the members that the ChatResponder plug-ins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The top-level keys of a YAML file, read with SnakeYAML.
 */
public class FileConfiguration {
    private final Map<?, ?> values;

    /**
     * An empty configuration when the file does not exist.
     */
    public FileConfiguration(File file) throws IOException {
        Map<?, ?> read = null;
        if(file.exists()) {
            try(Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                read = new Yaml().load(in);
            }
        }
        values = read == null ? new HashMap<>() : read;
    }

    /**
     * @return the value as text, or null when the key is missing
     */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    /**
     * @return each item as text, or an empty list when the key is missing or no list
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if(values.get(path) instanceof List<?> items) {
            for(Object item : items) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
}
