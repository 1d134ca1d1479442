// Stand-in for Blaze3D's PoseStack, named by the port's world render hook; empty.
package com.mojang.blaze3d.vertex;

public class PoseStack {}
