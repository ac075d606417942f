/*
 * Sets up Fresco's image pipeline and loads images into a SimpleDraweeView at a requested size.
 * init must run once before loadImage, because loadImage takes its controller builder from the
 * initialized Fresco. The configuration keeps pooled memory on the Java heap, uses the Java
 * transcoder and turns native code off.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class FrescoUtils {
    /**
     * Java堆内存、Java转码，不加载native库
     */
    public static void init(Context context) {
        // experiment() returns the experiments builder, and its setNativeCodeDisabled hands back
        // the main config builder, so build() can follow in the same chain.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(context, config, null, false);
    }

    /**
     * 按指定尺寸加载图片
     */
    public static void loadImage(SimpleDraweeView view, Uri uri, int width, int height,
                                 ControllerListener<ImageInfo> listener, Postprocessor postprocessor) {
        // ResizeOptions lets the pipeline downsample the decoded image toward width by height, for
        // example 200 by 200 for a thumbnail, instead of decoding it at full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setPostprocessor(postprocessor)
                .build();
        // The view's current controller is passed in as the old one so Fresco can reuse it when
        // the same view is bound again, as happens in a list.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build();
        view.setController(controller);
    }
}
