// Stand-in for Bukkit's event API.
package org.bukkit.event

interface Listener

@Retention(AnnotationRetention.RUNTIME)
annotation class EventHandler
