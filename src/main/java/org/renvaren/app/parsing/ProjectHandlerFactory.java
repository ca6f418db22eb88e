/*
 * Supplies the base handler factory with ProjectXmlHandler instances, each given the project and
 * version held here. setProject and setVersion must be called before createHandler for the new
 * handler to receive them.
 */
package org.renvaren.app.parsing;

import org.renvaren.app.bible.model.Project;
import org.renvaren.app.lib.common.xml.BaseXmlHandler;

public class ProjectHandlerFactory extends org.renvaren.app.lib.common.xml.BaseHandlerFactory
{

    private Project project;
    private String version = "";

    public void setVersion(String newVal)
    {
        version = newVal;
    }

    /**
     * @param newVal the project to set
     */
    public void setProject(Project newVal)
    {
        project = newVal;
    }

    @Override
    protected BaseXmlHandler createHandler()
    {
        ProjectXmlHandler result = new ProjectXmlHandler();
        result.setProject(project);
        result.setVersion(version);
        return result;
    }
}
