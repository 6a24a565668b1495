// Stand-in for the Bukkit API and a Minecraft server with one world, run by its caller.
package org.bukkit

import java.io.File
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable
import org.yaml.snakeyaml.Yaml

object Bukkit {
    lateinit var server: Server

    fun getWorlds() = server.worlds
}

class Server(private val folder: File) {
    val worlds = listOf(World(File(folder, "world")))
    val pluginManager = PluginManager()
    internal val tasks = mutableListOf<BukkitRunnable>()
    internal var tick = 0L

    init {
        Bukkit.server = this
    }

    fun loadPlugin() {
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
    private val chunks = mutableMapOf<Pair<Int, Int>, Chunk>()

    fun getChunkAt(x: Int, z: Int) = chunks.getOrPut(x to z) { Chunk(x, z) }
}

class Chunk(val x: Int, val z: Int) {
    var isLoaded = true

    fun unload(save: Boolean) {
        isLoaded = false
    }
}

class Location(val world: World, val x: Double, val z: Double) {
    val chunk get() = world.getChunkAt(Math.floor(x).toInt() shr 4, Math.floor(z).toInt() shr 4)
}

class Player(val location: Location)
