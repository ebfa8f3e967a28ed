/*
 * Adapts java.nio file operations to the w_2 contract: i reads a path's basic attributes without
 * following symbolic links and packs them into an n, returning null when they can't be read, while
 * b moves a file atomically over any existing target. File times of zero become null through the
 * fileTimeToMillis extension.
 */
package app.storage.nio

import app.storage.nio.a0_2
import app.storage.nio.n
import app.storage.nio.w_2
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

class NioFileSystem : w_2() {
    override fun i(path: a0_2): n? {
        val nioPath = path.d()

        val attrs = try {
            Files.readAttributes(nioPath, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
        } catch (error: FileSystemException) {
            // Any FileSystemException, including a missing path or denied access, is reported as
            // null instead of being thrown.
            return null
        }
        // Because attributes were read with NOFOLLOW_LINKS, isSymbolicLink describes the path
        // itself, and only then is its link target read.
        val symlink = if (attrs.isSymbolicLink) Files.readSymbolicLink(nioPath) else null
        return n(
            attrs.isRegularFile,
            attrs.isDirectory,
            symlink?.let { hf.f_2.x(it.toString()) },
            attrs.size(),
            attrs.creationTime()?.fileTimeToMillis(),
            attrs.lastModifiedTime()?.fileTimeToMillis(),
            attrs.lastAccessTime()?.fileTimeToMillis(),
        )
    }

    override fun b(source: a0_2, target: a0_2) {
        try {
            Files.move(
                source.d(),
                target.d(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            )
        } catch (error: NoSuchFileException) {
            // A missing source is rethrown as FileNotFoundException with the same message, and
            // UnsupportedOperationException becomes a plain IOException.
            throw FileNotFoundException(error.message)
        } catch (unsupported: UnsupportedOperationException) {
            throw IOException("atomic move not supported")
        }    }

    override fun toString(): String {
        return "NioSystemFileSystem"
    }

    companion object {
        // A zero file time means the value is not available.
        @JvmStatic
        fun FileTime.fileTimeToMillis(): Long? = toMillis().takeIf { it != 0L }
    }
}
