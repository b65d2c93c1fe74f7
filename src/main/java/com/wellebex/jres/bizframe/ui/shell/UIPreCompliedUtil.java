/*
 * Copies three generated front-end folders (menu views, API scripts, styles) from a named project
 * under the build output back into the matching UI source folders, with all paths resolved from
 * the working directory. If one copy throws an IOException, the later copies are skipped and the
 * trace is printed.
 */
package com.wellebex.jres.bizframe.ui.shell;

import java.io.File;
import java.io.IOException;

//将编译后的UI前端文件复制回源码目录
public class UIPreCompliedUtil {


    /**
     * 复制编译后的前端文件
     * @param args 参数形如 -n=项目名，指定target下的项目目录
     */
    public static void main(String[] args) {
        System.out.println("正在解压文件...");
        String projectName = "";
        // Only the first "-n" argument is used; with none, projectName stays empty and sources
        // resolve directly under target, e.g. ../../target//src/api/bizApi.
        for (int i = 0; i < args.length; i++) {
            String item = args[i];
            // Splitting on every "=" means "-n=a=b" yields project "a".
            String[] argsList = item.split("=");
            if ("-n".equals(argsList[0])) {
                projectName = argsList[1];
                break;
            }
        }
        // Both roots are relative to the current working directory.
        File target = new File("../../target");//编译后生成目录
        File source = new File("../../");//ui目录
        String viewSourceFilePath = target.getPath() + "/" + projectName + "/" + "src/views/bizViews/bizMenu";//views/bizViews/bizMenu路径
        String viewTargetFilePath = source.getPath() + "/src/views/bizViews/bizMenu";
        File viewSourceDir = new File(viewSourceFilePath);//待复制路径(源路径)
        File viewTargetDir = new File(viewTargetFilePath);//复制后路径(目标路径)

        String jsSourceFilePath = target.getPath() + "/" + projectName + "/" + "src/api/bizApi";
        String jswTargetFilePath = source.getPath() + "/src/api/bizApi/";
        File jsSourceDir = new File(jsSourceFilePath);//待复制路径(源路径)
        File jsTargetDir = new File(jswTargetFilePath);//复制后路径(目标路径)

        String cssSourceFilePath = target.getPath() + "/" + projectName + "/" + "src/style/bizframe";
        String cssTargetFilePath = source.getPath() + "/src/style/bizframe";
        File cssSourceDir = new File(cssSourceFilePath);//待复制路径(源路径)
        File cssTargetDir = new File(cssTargetFilePath);//复制后路径(目标路径)

        // The copies run in order inside one try block.
        try {
            FileUtil.copyDirectiory(viewSourceDir.getPath(), viewTargetDir.getPath());
            FileUtil.copyDirectiory(jsSourceDir.getPath(), jsTargetDir.getPath());
            FileUtil.copyDirectiory(cssSourceDir.getPath(), cssTargetDir.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("解压文件结束...");
    }
}
