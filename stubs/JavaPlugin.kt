// Stand-in for Bukkit's JavaPlugin: its data folder, its config.yml and its server.
package org.bukkit.plugin.java

import java.io.File
import org.bukkit.Server
import org.yaml.snakeyaml.Yaml

open class JavaPlugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    val config by lazy { Config(Yaml().load(File(dataFolder, "config.yml").readText()) ?: mapOf<String, Any>()) }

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
