// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a real stack of scales, only what the mod and the host call.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new float[] {1, 1, 1}); }

    public void m_85836_() { poses.push(poses.peek().clone()); } // pushPose

    public void m_85841_(float x, float y, float z) { // scale
        float[] pose = poses.peek();
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
    }

    public void m_85849_() { poses.pop(); } // popPose

    public float[] scale() { return poses.peek().clone(); }
    public int depth() { return poses.size(); }
}
