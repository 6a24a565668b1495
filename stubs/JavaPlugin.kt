// Stand-in for Bukkit's JavaPlugin and its config.
package org.bukkit.plugin.java

import java.io.File
import org.bukkit.Server
import org.yaml.snakeyaml.Yaml

open class JavaPlugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    /**
     * Throws when config.yml is missing, unlike Bukkit, which gives an empty config.
     */
    val config by lazy { Config(Yaml().load(File(dataFolder, "config.yml").readText())) }

    open fun onEnable() {}

    fun saveDefaultConfig() {
        dataFolder.mkdirs()
        val file = File(dataFolder, "config.yml")
        if (!file.exists()) file.writeBytes(javaClass.getResource("/config.yml")!!.readBytes())
    }
}

class Config(private val values: Map<String, Any>) {
    fun getInt(path: String, default: Int) = values[path] as? Int ?: default

    fun getBoolean(path: String, default: Boolean) = values[path] as? Boolean ?: default
}
