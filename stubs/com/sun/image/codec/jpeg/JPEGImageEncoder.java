/*
 * Stand-in for the JPEG codec that older JDKs shipped as com.sun.image.codec.jpeg: writes an
 * image as JPEG through javax.imageio, at the quality and with the JFIF density of its param.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {

    private static final String FORMAT = "javax_imageio_jpeg_image_1.0";

    private final OutputStream dest;

    JPEGImageEncoder(OutputStream dest) {
        this.dest = dest;
    }

    /**
     * The image argument is ignored here and a fresh default param comes back, whereas the JDK's
     * codec derived its default param from the image's type.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
        if (image.getColorModel().hasAlpha()) {
            throw new ImageFormatException("JPEG takes no alpha channel");
        }
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
        if (!writers.hasNext()) {
            throw new ImageFormatException("no JPEG writer");
        }
        ImageWriter writer = writers.next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        writeParam.setCompressionQuality(param.quality);
        IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writeParam);
        IIOMetadataNode tree = (IIOMetadataNode) metadata.getAsTree(FORMAT);
        IIOMetadataNode jfif = (IIOMetadataNode) tree.getElementsByTagName("app0JFIF").item(0);
        jfif.setAttribute("resUnits", Integer.toString(param.densityUnit));
        jfif.setAttribute("Xdensity", Integer.toString(param.xDensity));
        jfif.setAttribute("Ydensity", Integer.toString(param.yDensity));
        metadata.setFromTree(FORMAT, tree);
        ImageOutputStream out = ImageIO.createImageOutputStream(dest);
        try {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, metadata), writeParam);
        } finally {
            out.close();
            writer.dispose();
        }
    }
}
