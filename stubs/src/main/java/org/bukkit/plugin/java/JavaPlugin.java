package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class, with its config.yml in its data
 * folder, which the stand-in server names before it creates the plug-in.
 */
public abstract class JavaPlugin {

    private final File configFile = new File(Bukkit.getServer().getDataFolder(), "config.yml");
    private YamlConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** Loaded on first use, so it works in field initializers too; the same object until reloadConfig. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml again, with the plug-in's own config.yml as defaults. */
    public void reloadConfig() {
        try (InputStream defaults = getResource(); InputStream values = configFile.exists() ? new FileInputStream(configFile) : null) {
            config = new YamlConfiguration(defaults, values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the plug-in's config.yml only where no file exists yet. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream defaults = getResource()) {
                Files.copy(defaults, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }

    private InputStream getResource() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }
}
