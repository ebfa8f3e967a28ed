/*
 * Holds what is needed to read one asset and report problems through a callback, along with
 * keyBytes chosen from FileOperations by the running API level. openAssetStream opens an asset
 * through its file descriptor and gives null when it can't be opened. postTask hands work to the
 * executor wrapped in a DeferredDispatch that carries this loader.
 */
package utils;

import android.content.res.AssetManager;
import android.os.Build;

import executors.EventCode;
import profiles.FileOperations;
import app.ui4.DeferredDispatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetLoader {

  public final AssetManager assets;
  public final Executor executor;
  public final AssetCallback callback;
  public final String fileName;
  public final File file;
  public final byte[] keyBytes;

  public boolean initialized;
  public byte[] buffer;
  public Task[] tasks;

  public AssetLoader(AssetManager assets, EventCode executor, AssetCallback callback,
              String fileName, File file) {
    initialized = false;
    this.assets = assets;
    this.executor = executor;
    this.callback = callback;
    this.fileName = fileName;
    this.file = file;
    // Levels 24 to 34 map to a FileOperations constant, and several levels share one; for example,
    // 29 uses VERSION_P. Any other level leaves keyBytes null, so code that reads it must allow
    // for null.
    if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 34) {
      switch (Build.VERSION.SDK_INT) {
        case 24:
        case 25:
          keyBytes = FileOperations.VERSION_N;
          break;
        case 26:
          keyBytes = FileOperations.VERSION_O;
          break;
        case 27:
          keyBytes = FileOperations.VERSION_O_MR1;
          break;
        case 28:
        case 29:
        case 30:
          keyBytes = FileOperations.VERSION_P;
          break;
        case 31:
        case 32:
        case 33:
        case 34:
          keyBytes = FileOperations.VERSION_S;
          break;
        default:
          keyBytes = null;
      }
    } else {
      keyBytes = null;
    }
  }

  /**
   * Opens a FileInputStream to the specified asset file.
   * Returns null if the asset is not found, and reports a compressed asset to the callback.
   */
  public FileInputStream openAssetStream(AssetManager assets, String filename) throws IOException {
    FileInputStream result;
    try {
      // openFd can only open assets stored uncompressed, and a compressed asset fails with a
      // FileNotFoundException whose message mentions compression.
      result = assets.openFd(filename).createInputStream();
    } catch (FileNotFoundException e) {
      String message = e.getMessage();
      if (message != null && message.contains("compressed")) {
        callback.onCompressedAsset();
      }
      // A missing asset and a compressed one both give null, so callers must check for null; only
      // the compressed case notifies the callback.
      result = null;
    }
    return result;
  }

  public void postTask(int taskType, Serializable data) {
    // The DeferredDispatch gets this loader, the task type and the data, so it can reach the
    // loader's fields when the executor runs it.
    executor.execute(new DeferredDispatch(this, taskType, 3, data));
  }


}
