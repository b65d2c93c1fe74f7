package com.wellebex.jres.bizframe.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;

/**
 * The organisation tree of the org tree function: each org of the list hangs once under its parent, next to the children
 * the caller already gave it; a menu tree likewise holds each submenu under its parent only.
 */
class TreeBuilderTest {

    private static TSysOrgTreeNode org(String id, String parent) {
        TSysOrgTreeNode node = new TSysOrgTreeNode();
        node.setOrg_id(id);
        node.setParent_id(parent);
        return node;
    }

    private static List<String> childIds(TSysOrgTreeNode node) {
        List<String> ids = new ArrayList<>();
        for (TSysOrgTreeNode child : node.getChildren()) {
            ids.add(child.getId());
        }
        return ids;
    }

    @Test
    void threeLevelsHangEachOrgOnceUnderItsParent() {
        TSysOrgTreeNode head = org("H", "bizroot");
        head.setChildren(new ArrayList<>(List.of(org("X", "H"))));
        TSysOrgTreeNode branch = org("B", "H");
        TSysOrgTreeNode outlet = org("O", "B");

        TreeBuilder.builOrgTree(List.of(head, branch, outlet));

        assertEquals(List.of("X", "B"), childIds(head));
        assertEquals(List.of("O"), childIds(branch));
    }

    @Test
    void aMenuTreeHoldsSubmenusOnlyUnderTheirParents() {
        TSysMenuTreeNode top = new TSysMenuTreeNode();
        top.setMenu_code("M");
        top.setParent_code("bizroot");
        TSysMenuTreeNode sub = new TSysMenuTreeNode();
        sub.setMenu_code("S");
        sub.setParent_code("M");

        List<TSysMenuTreeNode> tree = TreeUtils.builMenuTree(List.of(top, sub));

        assertEquals(List.of(top), tree);
        assertEquals(List.of(sub), top.getChildren());
    }
}
