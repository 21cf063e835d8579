package com.lanvebex.catweb.vmnative.CATwebGL;

/**
 * Pixel format data structure handed as an object to the GLW natives ChoosePixelFormat,
 * SetPixelFormat and DescribePixelFormat. Its fields are those of BPIXELFORMATDESCRIPTOR.
 */
public class PIXELFORMATDESCRIPTOR extends BPIXELFORMATDESCRIPTOR {
}
