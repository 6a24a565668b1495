package zs.thethanos

import java.io.File
import java.io.RandomAccessFile
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable

class TheThanos : JavaPlugin(), Listener {

    // Настройки конфигурации
    private var daysThreshold = 7 // Срок в днях
    private var maxChunksPerCycle = 50 // Лимит чанков за цикл
    private var cleanupInterval = 10 // Интервал проверки в минутах
    private var visitDelay = 2 // Задержка перед удалением в днях

    // Данные о посещении чанков
    private val chunkVisitData = mutableMapOf<String, Long>()

    override fun onEnable() {
        // Загружаем конфигурацию
        saveDefaultConfig()
        daysThreshold = config.getInt("daysThreshold", 7)
        maxChunksPerCycle = config.getInt("maxChunksPerCycle", 50)
        cleanupInterval = config.getInt("cleanupInterval", 10)
        visitDelay = config.getInt("visitDelay", 2)

        // Регистрируем события
        server.pluginManager.registerEvents(this, this)

        // Планируем задачу удаления чанков
        object : BukkitRunnable() {
            override fun run() {
                cleanUnusedChunks()
            }
        }.runTaskTimer(this, 0, (cleanupInterval * 60 * 20).toLong())
    }

    @EventHandler
    fun onPlayerMove(event: PlayerMoveEvent) {
        val player = event.player
        val chunk = player.location.chunk
        val chunkKey = "${chunk.x},${chunk.z},${chunk.world.name}"

        // Обновляем дату посещения чанка
        chunkVisitData[chunkKey] = System.currentTimeMillis()
    }

    private fun cleanUnusedChunks() {
        val currentTime = System.currentTimeMillis()
        val expiredChunks = mutableListOf<String>()

        // Поиск заброшенных чанков
        for ((chunkKey, lastVisitTime) in chunkVisitData) {
            val chunkAgeInMillis = currentTime - lastVisitTime
            // Integer division truncates, so 8.9 days counts as 8. With defaults a chunk needs 2 +
            // 7 = 9 whole days.
            val chunkAgeInDays = chunkAgeInMillis / (1000 * 60 * 60 * 24)

            if (chunkAgeInDays >= (visitDelay + daysThreshold)) {
                expiredChunks.add(chunkKey)
            }
        }

        // Удаляем чанки, но не более лимита за цикл
        for (chunkKey in expiredChunks.take(maxChunksPerCycle)) {
            val chunkCoords = chunkKey.split(",")
            val chunkX = chunkCoords[0].toInt()
            val chunkZ = chunkCoords[1].toInt()

            val world: World = Bukkit.getWorld(chunkCoords[2]) ?: continue
            val chunk = world.getChunkAt(chunkX, chunkZ)
            chunk.unload(true)

            // Удаляем данные чанка с диска, если это включено в конфигурации
            if (config.getBoolean("deleteChunkData", false)) {
                deleteChunkData(world, chunkX, chunkZ)
            }

            // Убираем чанк из актуальных данных
            chunkVisitData.remove(chunkKey)
        }
    }

    private fun deleteChunkData(world: World, chunkX: Int, chunkZ: Int) {
        // Удаляем чанк из файла региона
        val regionDirectory = File(world.worldFolder, "region")
        // The shift floors negatives, e.g. chunk (-1, 40) maps to r.-1.1.mca.
        val regionFile = File(regionDirectory, "r.${chunkX shr 5}.${chunkZ shr 5}.mca")

        if (regionFile.exists()) {
            RandomAccessFile(regionFile, "rw").use { it.seek(4L * ((chunkX and 31) + (chunkZ and 31) * 32)); it.writeInt(0) }
        }
    }
}
