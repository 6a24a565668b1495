// Stand-in for the server's part, the start. Arguments: its folder, minutes to run, blocks x,z[,world] stepped on.
import java.io.File
import org.bukkit.Chunk
import org.bukkit.Location
import org.bukkit.Player
import org.bukkit.Server
import org.bukkit.event.player.PlayerMoveEvent

fun playServer(folder: File, minutes: Int, positions: List<String>): List<Chunk> {
    val server = Server(folder)
    server.loadPlugin()
    val chunks = positions.map {
        val (x, z, world) = "$it,0".split(",")
        val location = Location(server.worlds[world.toInt()], x.toInt(), z.toInt())
        server.pluginManager.callEvent(PlayerMoveEvent(Player(location)))
        location.chunk
    }
    server.runTicks(minutes * 1200)
    return chunks
}

fun main(args: Array<String>) = playServer(File(args[0]), args[1].toInt(), args.drop(2))
    .forEach { println("chunk ${it.x},${it.z} loaded: ${it.isLoaded}") }
