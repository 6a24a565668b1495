// Stand-in for the Bukkit API and a Minecraft server, run by its caller.
package org.bukkit

import java.io.File
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable
import org.yaml.snakeyaml.Yaml

object Bukkit {
    lateinit var server: Server

    fun getWorld(name: String) = server.worlds.find { it.name == name }
}

class Server(private val folder: File) {
    /**
     * Only these two worlds exist, unlike a default Bukkit server, which also has world_the_end.
     */
    val worlds = listOf("world", "world_nether").map { World(File(folder, it)) }
    val pluginManager = PluginManager()
    val tasks = mutableListOf<BukkitRunnable>()
    var tick = 0L

    fun loadPlugin() {
        Bukkit.server = this
        val yml = Yaml().load<Map<String, String>>(javaClass.getResourceAsStream("/plugin.yml"))
        val plugin = Class.forName(yml["main"]).getConstructor().newInstance() as JavaPlugin
        plugin.server = this
        plugin.dataFolder = File(folder, "plugins/" + yml["name"])
        plugin.onEnable()
    }

    fun runTicks(ticks: Int) = repeat(ticks) {
        for (task in tasks.filter { it.due <= tick }) {
            task.due += task.period
            task.run()
        }
        tick++
    }
}

class PluginManager {
    private val listeners = mutableListOf<Listener>()

    fun registerEvents(listener: Listener, plugin: JavaPlugin) = listeners.add(listener)

    fun callEvent(event: Any) = listeners.forEach { listener ->
        listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes[0].isInstance(event) }
            .forEach { it.invoke(listener, event) }
    }
}

class World(val worldFolder: File) {
    val name = worldFolder.name
    private val chunks = mutableMapOf<Pair<Int, Int>, Chunk>()

    fun getChunkAt(x: Int, z: Int) = chunks.getOrPut(x to z) { Chunk(this, x, z) }
}

class Chunk(val world: World, val x: Int, val z: Int) {
    var isLoaded = true

    /**
     * Ignores save and writes nothing to disk, unlike Bukkit, which saves the chunk when save is
     * true.
     */
    fun unload(save: Boolean) { isLoaded = false }
}

class Location(val world: World, val x: Int, val z: Int) {
    val chunk get() = world.getChunkAt(x shr 4, z shr 4)
}

class Player(val location: Location)
